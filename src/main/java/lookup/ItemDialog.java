/*
 * Modal lookup filled by one native SQL query with the caller's clause appended. It stores the
 * code of the row picked by double-click or by the Select button. The caller needs to run loadData
 * before showing it, because showing blocks until the dialog closes.
 */
package lookup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the active items, less those that the caller's clause leaves out, to choose one from.
 */
public class ItemDialog extends BaseDialog {

    /**
     * Appended as it stands after the status test, so an empty clause lists every active item, and
     * any other clause must start with a space and a keyword such as AND.
     */
    private final String clause;
    private final EntityManager entityManager;
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Item Code", "Description"}, 0);
    private final JTable table = new JTable(model);
    private String primaryKey;

    public ItemDialog(Frame parent, String clause, EntityManager entityManager) {
        super(parent, true);
        this.clause = clause;
        this.entityManager = entityManager;
        setTitle("Items");
        // With no default editor the cells cannot be edited, so a double-click reaches select
        // instead of opening an editor.
        table.setDefaultEditor(Object.class, null);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    select();
                }
            }
        });
        JButton selectButton = new JButton("Select");
        selectButton.addActionListener(evt -> select());
        add(new JScrollPane(table));
        add(selectButton, BorderLayout.SOUTH);
        pack();
    }

    public void loadData() {
        List<Object[]> rows = entityManager.createNativeQuery("SELECT main.ItemCode, main.ItemSpecs FROM Item main WHERE main.Status = 'A'" + clause).getResultList();
        // Rows are appended, so calling this twice lists each item twice.
        rows.forEach(model::addRow);
    }

    private void select() {
        if (table.getSelectedRow() >= 0) {
            primaryKey = (String) model.getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), 0);
            dispose();
        }
    }

    /**
     * The code of the chosen item, or null when the dialog closed without a choice.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }
}
