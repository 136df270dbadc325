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
        // Sets selection colors, focus border and the value's plain text; values that are not
        // BigDecimal, Float or Double keep that text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (value instanceof BigDecimal) {
            String strAmount = format.format(((BigDecimal)value).doubleValue());
            setHorizontalAlignment( SwingConstants.RIGHT );
            setText(strAmount);
        }
        if (value instanceof Float) {
            String strAmount = format.format(((Float)value).doubleValue());
            setHorizontalAlignment( SwingConstants.RIGHT );
            setText(strAmount);
        }
        if (value instanceof Double) {
            String strAmount = format.format((Double)value);
            setHorizontalAlignment( SwingConstants.RIGHT );
            setText(strAmount);
        }
        
        return this;
    }
}
