/*
 * Reads all of one item's receiving, withdrawal and sales order rows with a single native query,
 * ordered by date. The table keeps only the rows inside the bounds, each with the balance so far.
 * The caller needs to run loadData once after construction.
 */
package lookup;

import java.awt.Frame;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * An item's receipts (in), withdrawals and sales orders (out) by date with the running balance,
 * between two dates; a null date sets no bound.
 */
public class StockCardDialog extends BaseDialog {

    private final Date from;
    private final String itemCode;
    private final Date to;
    private final EntityManager entityManager;
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"Date", "Entry", "In", "Out", "Balance"}, 0);

    public StockCardDialog(Frame parent, Date from, String itemCode, Date to, EntityManager entityManager) {
        super(parent, false);
        this.from = from;
        this.itemCode = itemCode;
        this.to = to;
        this.entityManager = entityManager;
        setTitle("Stock Card " + itemCode);
        JTable table = new JTable(model);
        table.setDefaultEditor(Object.class, null);
        add(new JScrollPane(table));
        setSize(600, 300);
    }

    public void loadData() {
        // ?1 appears three times and is bound once. ORDER BY 1 sorts the whole union by date, with
        // same-day entries in no set order.
        Query query = entityManager.createNativeQuery("SELECT r.Date, 'Receiving', r.Quantity, 0 FROM Receiving r WHERE r.ItemCode = ?1"
                + " UNION ALL SELECT w.Date, 'Withdrawal', 0, w.Quantity FROM Withdrawal w WHERE w.ItemCode = ?1"
                + " UNION ALL SELECT s.Date, 'Sales Order', 0, s.Quantity FROM Salesorder s WHERE s.ItemCode = ?1 ORDER BY 1");
        query.setParameter(1, itemCode);
        double balance = 0;
        for (Object[] row : (List<Object[]>) query.getResultList()) {
            Date date = (Date) row[0];
            // Both bounds are inclusive: a date equal to from or to is kept.
            if ((from == null || !date.before(from)) && (to == null || !date.after(to))) {
                // The balance sums only the rows shown: receiving 10 before from and withdrawing 3
                // after it gives a balance of -3.
                balance += ((Number) row[2]).doubleValue() - ((Number) row[3]).doubleValue();
                model.addRow(new Object[]{date, row[1], row[2], row[3], balance});
            }
        }
    }
}
