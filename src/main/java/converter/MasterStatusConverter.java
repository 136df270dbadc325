/*
 * Turns a stored one-letter status into the word a form shows and back again, and gives a combo
 * box those two words as its only choices.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * A master record's status: 'A' is shown as "Active", 'I' as "Inactive".
 */
public class MasterStatusConverter extends Converter<Character, String> {

    @Override
    public String convertForward(Character value) {
        return value == 'I' ? "Inactive" : "Active";
    }

    @Override
    public Character convertReverse(String value) {
        // Any other text, null included, is stored as 'A'.
        return "Inactive".equals(value) ? 'I' : 'A';
    }

    public ComboBoxModel<String> getModel() {
        return new DefaultComboBoxModel<>(new String[]{"Active", "Inactive"});
    }
}
