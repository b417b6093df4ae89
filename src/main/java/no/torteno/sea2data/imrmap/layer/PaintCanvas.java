package no.torteno.sea2data.imrmap.layer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Panel that listens to its own mouse, keeps the cursor's pixel position and paints through draw.
 */
public abstract class PaintCanvas extends JPanel implements IMapLayout, MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Pixel position of the cursor in the canvas, from the last move, drag or press.
     */
    protected int xpos, ypos;

    /**
     * Stays 1 unless a subclass changes it; the wheel handler here does nothing.
     */
    protected double zoom = 1;

    protected boolean mousePressed;

    /**
     * Registers the canvas as its own mouse, motion and wheel listener and makes it focusable.
     */
    public PaintCanvas create() {
        // Each call adds the listeners again, so a second call makes every event arrive twice.
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        setFocusable(true);
        return this;
    }

    /**
     * Paints the content of the canvas.
     */
    protected abstract void draw(Graphics2D g);

    /**
     * Called while the map is dragged; empty here.
     */
    protected void onPan() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Swing passes a Graphics2D when painting, so the cast holds there.
        draw((Graphics2D) g);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        xpos = e.getX();
        ypos = e.getY();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag updates the position like a move. mousePressed stays true until the release.
        mouseMoved(e);
    }

    /**
     * Takes the focus, so that key events reach the canvas.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = true;
        xpos = e.getX();
        ypos = e.getY();
        requestFocusInWindow();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        mousePressed = false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    @Override
    public double getZoom() {
        return zoom;
    }

    @Override
    public boolean isMousePressed() {
        return mousePressed;
    }

    @Override
    public void reDraw() {
        repaint();
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * Asks for a file and writes the map as drawn now to it as PNG; cancel writes nothing.
     */
    @Override
    public void saveImage() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The image takes the panel's size at this moment and has no alpha channel.
        BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // paint rather than draw, so the background, border and children are in the image too.
        paint(g);
        g.dispose();
        try {
            ImageIO.write(image, "png", chooser.getSelectedFile());
        } catch (IOException ex) {
            // Rethrown unchecked, since saveImage declares no checked exceptions.
            throw new UncheckedIOException(ex);
        }
    }
}
