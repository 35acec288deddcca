/*
 * Checks that MacTreeUI draws the lines chosen by the JTree.lineStyle client property. A two-leaf
 * tree is painted into an image, and the test looks for two marker colours: Tree.line marks
 * separators and Tree.hash marks legs. The markers are put into UIManager before the class's tests
 * run and removed afterwards.
 */
package com.apple.mrj.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MacTreeUITest {
    /**
     * Pure magenta and green are matched by exact RGB, so a pixel counts only when it is painted
     * in one of these two UIManager colours.
     */
    static final Color SEPARATOR = new Color(255, 0, 255), LEG = new Color(0, 255, 0);

    @BeforeAll
    static void colours() throws Exception {
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        UIManager.put("Tree.line", SEPARATOR);
        UIManager.put("Tree.hash", LEG);
        UIManager.put("Tree.paintLines", Boolean.TRUE);
    }

    @AfterAll
    static void restore() {
        // Putting null removes each key from the UIManager defaults, so later tests see the look
        // and feel's own values.
        UIManager.put("Tree.line", null);
        UIManager.put("Tree.hash", null);
        UIManager.put("Tree.paintLines", null);
    }

    /** Paints the tree and names the lines seen: "separators" in Tree.line, "legs" in Tree.hash, "" for none. */
    private static String lines(JTree tree) {
        // The image takes the 200x100 size the test gives the tree, since the tree sits in no
        // window.
        BufferedImage image = new BufferedImage(tree.getWidth(), tree.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // A fresh image Graphics has no clip, so one covering the whole image is set to bring
        // every row inside the painted area.
        g.setClip(0, 0, image.getWidth(), image.getHeight());
        tree.paint(g);
        g.dispose();
        boolean separators = false, legs = false;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++) {
                separators |= image.getRGB(x, y) == SEPARATOR.getRGB();
                legs |= image.getRGB(x, y) == LEG.getRGB();
            }
        // Both colours seen gives "separators+legs", only Tree.hash gives "legs", and neither
        // gives "".
        return separators ? (legs ? "separators+legs" : "separators") : (legs ? "legs" : "");
    }

    @Test
    void theLineStylePropertyChoosesSeparatorsLegsOrNoLines() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("a"));
        root.add(new DefaultMutableTreeNode("b"));
        JTree tree = new JTree(root);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setUI(new MacTreeUI());
        tree.setShowsRootHandles(false);
        tree.setSize(200, 100);
        // "Angled" draws only legs, "Horizontal" and "Dotted" draw only separators, and "None"
        // draws nothing.
        assertEquals("legs", lines(tree));
        tree.putClientProperty("JTree.lineStyle", "Horizontal");
        assertEquals("separators", lines(tree));
        tree.putClientProperty("JTree.lineStyle", "Dotted");
        assertEquals("separators", lines(tree));
        tree.putClientProperty("JTree.lineStyle", "None");
        assertEquals("", lines(tree));
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // Setting Angled and then null shows that removing the property does not leave the last
        // style in force.
        tree.putClientProperty("JTree.lineStyle", null);
        assertEquals("", lines(tree));
    }
}
