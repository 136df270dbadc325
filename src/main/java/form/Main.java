/*
 * Opens the item master on the Swing event thread, where Swing components are meant to be built,
 * and ends the program when that window closes.
 */
package form;

import form.master.ItemMaster;

import java.awt.EventQueue;

import javax.swing.WindowConstants;

public class Main {

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            ItemMaster form = new ItemMaster();
            form.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            form.setVisible(true);
        });
    }
}
