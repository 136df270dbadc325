/*
 * Checks how the two amount renderers format table cells under the US locale: numbers of any
 * numeric type are grouped and right-aligned with five or two decimals, and other values pass
 * through as plain text.
 */
package renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

class AmountRendererTest {

    /**
     * Joins the text with " right" when the label is right-aligned, so one string checks both.
     */
    private static String render(DefaultTableCellRenderer renderer, Object value) {
        JLabel label = (JLabel) renderer.getTableCellRendererComponent(new JTable(), value, false, false, 0, 0);
        return label.getText() + (label.getHorizontalAlignment() == JLabel.RIGHT ? " right" : "");
    }

    @Test
    void amountsAreGroupedAndRightAlignedOtherValuesPlain() {
        Locale.setDefault(Locale.US);
        AmountFiveDecRenderer five = new AmountFiveDecRenderer();
        assertEquals("1,234.50000 right", render(five, new BigDecimal("1234.5")));
        assertEquals("0.25000 right", render(five, 0.25f));
        // -7.123456 rounds to five decimals as -7.12346.
        assertEquals("-7.12346 right", render(five, -7.123456));
        assertEquals("1,234.50 right", render(new AmountRenderer(), 1234.5));
        assertEquals("text", render(new AmountRenderer(), "text"));
    }
}
