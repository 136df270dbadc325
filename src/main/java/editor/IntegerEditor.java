package editor;

import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a whole number in a table cell. Empty text gives null; other text that the pattern does
 * not read whole as a whole number keeps the editor open.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final DecimalFormat format;

    public IntegerEditor(String pattern) {
        super(new JTextField());
        format = new DecimalFormat(pattern);
        format.setParseIntegerOnly(true);
    }

    @Override
    public Object getCellEditorValue() {
        String text = super.getCellEditorValue().toString().trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        return text.isEmpty() || position.getIndex() < text.length() ? null : number.intValue();
    }

    @Override
    public boolean stopCellEditing() {
        return (super.getCellEditorValue().toString().trim().isEmpty() || getCellEditorValue() != null) && super.stopCellEditing();
    }
}
