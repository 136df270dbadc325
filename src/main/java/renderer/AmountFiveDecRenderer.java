/*
 * Renders numeric table cells, right-aligned, with grouping and exactly five fraction digits;
 * values of other types get only the superclass's default rendering.
 */
package renderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AmountFiveDecRenderer extends DefaultTableCellRenderer
{
    /**
     * Always five fraction digits, with grouping: 1234.5 renders as 1,234.50000 in a comma-grouping
     * locale.
     */
    DecimalFormat format = new DecimalFormat("#,##0.00000");
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Sets selection colors, focus border and the value's toString text; the branches below
        // replace only text and alignment.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof BigDecimal) {
            setHorizontalAlignment( SwingConstants.RIGHT );
            // Conversion to double drops any digits beyond double precision before five-digit
            // rounding.
            setText(format.format(((BigDecimal)value).doubleValue()));
        }
        if (value instanceof Float) {
            setHorizontalAlignment( SwingConstants.RIGHT );
            setText(format.format(((Float)value).doubleValue()));
        }
        if (value instanceof Double) {
            setHorizontalAlignment( SwingConstants.RIGHT );
            setText(format.format((Double)value));
        }
        
        // Returns this same renderer for every cell.
        return this;
    }
}
