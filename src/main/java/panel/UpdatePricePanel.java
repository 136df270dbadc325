/*
 * Lays out one label per changed value, a question, and OK and Cancel buttons for the dialog it
 * sits in. OK copies the item's current selling price and/or colour charge into each chosen row,
 * and the changes reach the database with the entity manager's next commit.
 */
package panel;

import entity.Item;
import entity.Itemprice;

import java.awt.GridLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lookup.BaseDialog;

/**
 * Asks whether an item's new price and/or colour charge go into its price rows (all of the
 * item's when rows is null); OK writes them, either button closes the dialog.
 */
public class UpdatePricePanel extends JPanel {

    public UpdatePricePanel(Item item, boolean priceChanged, boolean colorChargeChanged, List<Itemprice> rows, EntityManager entityManager, BaseDialog dialog) {
        super(new GridLayout(0, 1, 5, 5));
        if (priceChanged) {
            add(new JLabel("New price: " + item.getSellingPrice()));
        }
        if (colorChargeChanged) {
            add(new JLabel("New color charge: " + item.getColorCharge()));
        }
        add(new JLabel("Update the item's price list?"));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(evt -> {
            // With rows null the item's own itempriceList is used; an empty list changes nothing
            // but the dialog still closes.
            for (Itemprice row : rows == null ? item.getItempriceList() : rows) {
                // The setters go on the copy that merge returns, which the manager tracks even
                // when the passed row was detached.
                Itemprice itemprice = entityManager.merge(row);
                if (priceChanged) {
                    itemprice.setPrice(item.getSellingPrice());
                }
                if (colorChargeChanged) {
                    itemprice.setColorCharge(item.getColorCharge());
                }
            }
            dialog.dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons);
    }
}
