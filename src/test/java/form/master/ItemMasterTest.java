/*
 * Drives the Item master window as a user would, finding its buttons, fields and tables by
 * component name and checking both the screen and the database through one shared entity manager.
 * Each test starts from a rebuilt schema holding three items, opens the form with start(), and
 * then acts through click, later, set, select and edit. Every Swing access goes through onEdt or
 * edt so that it runs on the event dispatch thread. Modal dialogs are opened with later() and then
 * handled by answer() or waitFor(), which poll from the test thread until the dialog shows.
 */
package form.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.ItemDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the Item master's tasks through its own buttons and fields, each on a fresh database.
 */
class ItemMasterTest {

    /**
     * Shared by every test and by the helpers, which run native SQL on it; open() resets its
     * tables, so no data carries over between tests.
     */
    private static final EntityManager db = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private ItemMaster form;
    private JTable table;

    /**
     * Rebuilds the database before each test: B1 and N1 are active ('A') and O1 is inactive ('I').
     * The US locale fixes the grouping comma and decimal point that the amount assertions expect.
     */
    @BeforeEach
    void open() {
        Locale.setDefault(Locale.US);
        sql("DROP ALL OBJECTS");
        sql("RUNSCRIPT FROM 'classpath:META-INF/schema.sql'");
        sql("INSERT INTO Item (ItemCode, ItemGroupCode, ItemSubCode, ItemSpecs, Cost, SellingPrice, Status) VALUES ('B1', 'GEN', 'GENERIC', "
                + "'Hex bolt', 1000, 1234.5, 'A'), ('N1', 'GEN', 'GENERIC', 'Hex nut', 2, 3, 'A'), ('O1', 'GEN', 'GENERIC', 'Old bolt', 1, 1, 'I')");
    }

    /**
     * Disposes every window, including any modal dialog still open, so that a failed test leaves
     * nothing that dialog() could find in the next one.
     */
    @AfterEach
    void close() throws Exception {
        edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    /**
     * Must be called before the helpers that read form or table, since both stay null until now.
     */
    private void start() throws Exception {
        form = onEdt(ItemMaster::new);
        edt(() -> form.setVisible(true));
        table = named("itemTable");
    }

    @Test
    void startListsEveryItemWithAmountsInTwoDecimals() throws Exception {
        start();
        assertEquals(List.of("B1", "N1", "O1"), column(0));
        // Column 4 of row 0 is B1's cost of 1000, which its renderer must show as "1,000.00" and
        // right-aligned.
        JLabel cost = onEdt(() -> (JLabel) table.prepareRenderer(table.getCellRenderer(0, 4), 0, 4));
        assertEquals("1,000.00", cost.getText());
        assertEquals(JLabel.RIGHT, cost.getHorizontalAlignment());
    }

    /**
     * Only the first word of the filter text counts: "bolt 10mm" filters on "bolt". With the first
     * status choice only the active B1 matches, and with the second only the inactive "Old bolt"
     * matches.
     */
    @Test
    void filterTakesStatusAndFirstWord() throws Exception {
        start();
        set("filterField", "bolt 10mm");
        click("filterButton");
        assertEquals(List.of("B1"), column(0));
        select("statusFilter", 1);
        JTextField filterField = named("filterField");
        // Pressing Enter in the filter field is expected to filter just as the filter button does.
        edt(filterField::postActionEvent);
        assertEquals(List.of("O1"), column(0));
        assertEquals(0, table.getSelectedRow());
    }

    /**
     * The first save takes code ITM00001 from the series and the second takes ITM00002. The first
     * item is expected to get buy unit PCS, status A, site MAIN and an Image row holding exactly
     * the three bytes written to the temporary file.
     */
    @Test
    void addSavesCodeFromSeriesSiteRowsAndPicture() throws Exception {
        start();
        File picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        click("addButton");
        select("itemGroupCode", 0);
        set("itemSpecs", "Washer");
        set("sellingPrice", "2.5");
        // The picture button opens a modal file chooser, so it is clicked without waiting; the
        // chooser is then found inside the showing dialog.
        later("pictureButton");
        JFileChooser chooser = find(waitFor(ItemMasterTest::dialog).getComponents(), JFileChooser.class::isInstance);
        edt(() -> {
            chooser.setSelectedFile(picture);
            chooser.approveSelection();
        });
        click("saveButton");
        assertEquals("ITM00001", onEdt(() -> table.getValueAt(table.getSelectedRow(), 0)));
        assertEquals(List.of("ITM00001", "PCS", "A", 2.5), row("SELECT ItemCode, BuyUnit, Status, SellingPrice FROM Item WHERE ItemSpecs = 'Washer'"));
        assertEquals(List.of("MAIN"), value("SELECT SiteCode FROM Itemsite WHERE ItemCode = 'ITM00001'"));
        assertEquals(List.of(1L), value("SELECT COUNT(*) FROM Image WHERE ItemCode = 'ITM00001' AND Picture = X'010203'"));
        click("addButton");
        select("itemGroupCode", 0);
        set("itemSpecs", "Spring washer");
        click("saveButton");
        assertEquals(List.of("ITM00002"), value("SELECT ItemCode FROM Item WHERE ItemSpecs = 'Spring washer'"));
    }

    /**
     * A description already used by another item must be refused both when adding and when
     * editing. The save button stays enabled, so the form remains in edit mode, and neither the
     * item count nor N1's description changes.
     */
    @Test
    void existingDescriptionIsRefusedOnAddAndEdit() throws Exception {
        start();
        click("addButton");
        select("itemGroupCode", 0);
        set("itemSpecs", "Old bolt");
        later("saveButton");
        assertEquals("Item Description already exist!", answer("OK", null));
        assertTrue(named("saveButton").isEnabled());
        click("cancelButton");
        edit(1);
        set("itemSpecs", "Hex bolt");
        later("saveButton");
        assertEquals("Item Description already exist!", answer("OK", null));
        assertEquals(List.of("Hex nut"), value("SELECT ItemSpecs FROM Item WHERE ItemCode = 'N1'"));
        assertEquals(List.of(3L), value("SELECT COUNT(*) FROM Item"));
    }

    /**
     * Saving an edit asks whether to update the price rows. OK copies the new selling price of 99
     * into Itemprice, while Cancel saves the item's colour charge of 7 but leaves Itemprice's
     * charge at 0.
     */
    @Test
    void editSavesAndPriceDialogWritesPriceRowsOnlyOnOk() throws Exception {
        sql("INSERT INTO Itemprice (ItemCode, Price, ColorCharge) VALUES ('B1', 1234.5, 0), ('N1', 3, 0)");
        start();
        edit(0);
        set("itemSpecs", "Carriage bolt");
        set("sellingPrice", "99");
        later("saveButton");
        answer("OK", null);
        // Save runs only after the modal answer, so the test polls until the save button turns
        // disabled before it reads the database.
        waitFor(() -> named("saveButton").isEnabled() ? null : true);
        assertEquals(List.of("Carriage bolt", 99.0), row("SELECT ItemSpecs, SellingPrice FROM Item WHERE ItemCode = 'B1'"));
        assertEquals(List.of(99.0), value("SELECT Price FROM Itemprice WHERE ItemCode = 'B1'"));
        edit(1);
        set("colorCharge", "7");
        later("saveButton");
        answer("Cancel", null);
        waitFor(() -> named("saveButton").isEnabled() ? null : true);
        assertEquals(List.of(7.0), value("SELECT ColorCharge FROM Item WHERE ItemCode = 'N1'"));
        assertEquals(List.of(0.0), value("SELECT ColorCharge FROM Itemprice WHERE ItemCode = 'N1'"));
    }

    /**
     * Moves N1 into a new group TLS, so that editing it must show "Tools" in the group box. After
     * the cancelled add, the table is expected to hold only the active items B1 and N1.
     */
    @Test
    void cancelDropsUnsavedAddAndEditAndLaterEditsSave() throws Exception {
        sql("INSERT INTO Itemgroup VALUES ('TLS', 'Tools', 'ITM')");
        sql("UPDATE Item SET ItemGroupCode = 'TLS' WHERE ItemCode = 'N1'");
        start();
        click("addButton");
        click("cancelButton");
        assertEquals(List.of("B1", "N1"), column(0));
        edit(0);
        set("itemSpecs", "Changed");
        click("cancelButton");
        assertEquals("Hex bolt", onEdt(() -> table.getValueAt(0, 3)));
        edit(1);
        assertEquals("Tools", String.valueOf(((JComboBox<?>) named("itemGroupCode")).getSelectedItem()));
        set("itemSpecs", "Wing nut");
        click("saveButton");
        assertEquals(List.of("Wing nut"), value("SELECT ItemSpecs FROM Item WHERE ItemCode = 'N1'"));
    }

    @Test
    void deleteMarksInactiveAfterConfirmationAndDeleteAndEditNeedSelection() throws Exception {
        start();
        later("deleteButton");
        assertEquals("No record selected to delete.", answer("OK", null));
        later("editButton");
        assertFalse(named("saveButton").isEnabled());
        edt(() -> table.setRowSelectionInterval(1, 1));
        later("deleteButton");
        answer("Yes", null);
        // Polls because the status update runs after the modal confirmation closes.
        waitFor(() -> value("SELECT Status FROM Item WHERE ItemCode = 'N1'").contains("I") ? true : null);
        click("filterButton");
        assertEquals(List.of("B1"), column(0));
        select("statusFilter", 1);
        click("filterButton");
        assertEquals(List.of("N1", "O1"), column(0));
    }

    /**
     * The new code HB-10 must replace B1 in the Itemsite and Itemprice rows as well as in the
     * table and the code field. Changing the code to N1 afterwards is refused, and the count of 3
     * shows that no item was lost or duplicated.
     */
    @Test
    void changeItemCodeMovesItemAndItsRowsAndRefusesExistingCode() throws Exception {
        sql("INSERT INTO Itemsite (ItemCode, SiteCode) VALUES ('B1', 'MAIN')");
        sql("INSERT INTO Itemprice (ItemCode, Price) VALUES ('B1', 1)");
        start();
        edit(0);
        later("changeItemCodeButton");
        answer("OK", "HB-10");
        click("saveButton");
        assertEquals("HB-10", onEdt(() -> table.getValueAt(table.getSelectedRow(), 0)));
        assertEquals("HB-10", ((JTextField) named("itemCode")).getText());
        assertEquals(List.of("HB-10"), value("SELECT ItemCode FROM Itemsite"));
        assertEquals(List.of("HB-10"), value("SELECT ItemCode FROM Itemprice"));
        click("editButton");
        later("changeItemCodeButton");
        answer("OK", "N1");
        assertEquals("That OR # already exists.", answer("OK", null));
        assertEquals(List.of(3L), value("SELECT COUNT(*) FROM Item WHERE ItemCode IN ('HB-10', 'N1', 'O1')"));
    }

    /**
     * Only B1's movements are expected, sorted by date: receiving 10 gives a balance of 10, the
     * sales order of 2 leaves 8, and the withdrawal of 3 leaves 5. N1's sales order is left out.
     */
    @Test
    void stockCardListsMovementsByDateWithBalanceAboveTheButton() throws Exception {
        sql("INSERT INTO Receiving (ItemCode, Quantity, Date) VALUES ('B1', 10, '2026-01-05')");
        sql("INSERT INTO Withdrawal (ItemCode, Quantity, Date) VALUES ('B1', 3, '2026-01-07')");
        sql("INSERT INTO Salesorder (ItemCode, Quantity, Date) VALUES ('B1', 2, '2026-01-06'), ('N1', 5, '2026-01-06')");
        start();
        // The button is made visible and the form revalidated so that it has a real screen
        // location for the dialog placement check.
        edt(() -> table.setRowSelectionInterval(0, 0));
        AbstractButton button = named("viewStockCardButton");
        edt(() -> {
            button.setVisible(true);
            form.validate();
            button.doClick();
        });
        StockCardDialog dialog = (StockCardDialog) waitFor(ItemMasterTest::dialog);
        JTable card = find(dialog.getComponents(), JTable.class::isInstance);
        assertEquals(3, card.getRowCount());
        assertEquals(List.of("Sales Order", 2.0, 8.0), List.of(card.getValueAt(1, 1), card.getValueAt(1, 3), card.getValueAt(1, 4)));
        assertEquals(List.of("Withdrawal", 5.0), List.of(card.getValueAt(2, 1), card.getValueAt(2, 4)));
        // The dialog's bottom edge is expected to sit 5 pixels above the button's top edge.
        assertEquals(button.getLocationOnScreen().y - 5, dialog.getY() + dialog.getHeight());
    }

    /**
     * A fractional count such as 1.5 is rejected by the cell editor. Counts of 2 for B1 and 1 for
     * N1 yield three labels with prices in two decimals, and the count column is empty after
     * printing.
     */
    @Test
    void printLabelsGivesTypedCountsAndClearsThem() throws Exception {
        start();
        assertFalse(typeCount(0, "1.5"));
        assertTrue(typeCount(0, "2"));
        assertTrue(typeCount(1, "1"));
        click("printLabelsWithPriceButton");
        Window viewer = waitFor(() -> find(Window.getWindows(), JasperViewer.class::isInstance));
        // The viewer does not expose its report publicly, so its private viewerContext field is
        // read by reflection to get the printed page.
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        JRViewerController controller = (JRViewerController) context.get(find(viewer.getComponents(), JRViewer.class::isInstance));
        List<String> texts = new ArrayList<>();
        for (JRPrintElement element : controller.getJasperPrint().getPages().get(0).getElements()) {
            texts.add(((JRPrintText) element).getFullText());
        }
        assertEquals(List.of("B1", "Hex bolt", "1,234.50", "B1", "Hex bolt", "1,234.50", "N1", "Hex nut", "3.00"), texts);
        assertEquals(List.of(1234.5, 3.0, 1.0), column(5));
        assertEquals(Arrays.asList(null, null, null), column(6));
    }

    /**
     * The extra clause drops B1 and the dialog lists only active items, so O1 is absent and N1 is
     * the single row. A dialog closed without choosing returns a null key.
     */
    @Test
    void itemLookupListsActiveItemsLessTheClauseAndReturnsTheChoice() throws Exception {
        ItemDialog dialog = onEdt(() -> new ItemDialog(null, " AND main.ItemCode <> 'B1' ", db));
        dialog.loadData();
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        JTable items = find(waitFor(ItemMasterTest::dialog).getComponents(), JTable.class::isInstance);
        assertEquals(1, items.getRowCount());
        edt(() -> items.setRowSelectionInterval(0, 0));
        answer("Select", null);
        assertEquals("N1", dialog.getPrimaryKey());
        ItemDialog closed = onEdt(() -> new ItemDialog(null, "", db));
        SwingUtilities.invokeLater(() -> closed.setVisible(true));
        waitFor(ItemMasterTest::dialog);
        edt(closed::dispose);
        assertNull(closed.getPrimaryKey());
    }

    /**
     * Returns whether the table accepted the typed text in column 6, the label-count column; false
     * means the editor refused the value and is still editing.
     */
    private boolean typeCount(int row, String text) throws Exception {
        return onEdt(() -> {
            table.editCellAt(row, 6);
            ((JTextField) table.getEditorComponent()).setText(text);
            return table.getCellEditor().stopCellEditing();
        });
    }

    private void edit(int row) throws Exception {
        edt(() -> table.setRowSelectionInterval(row, row));
        click("editButton");
    }

    /**
     * Each statement runs in its own committed transaction so that the form sees the change.
     */
    private static void sql(String sql) {
        db.getTransaction().begin();
        db.createNativeQuery(sql).executeUpdate();
        db.getTransaction().commit();
    }

    private static List<?> value(String sql) {
        return db.createNativeQuery(sql).getResultList();
    }

    private static List<Object> row(String sql) {
        // For a query with several columns, each result row is an Object array; only the first row
        // is used.
        return List.of((Object[]) value(sql).get(0));
    }

    private List<Object> column(int column) throws Exception {
        return onEdt(() -> {
            List<Object> values = new ArrayList<>();
            for (int row = 0; row < table.getRowCount(); row++) {
                values.add(table.getValueAt(row, column));
            }
            return values;
        });
    }

    /**
     * Searches the whole form depth-first and returns the first component with that name; the cast
     * to T is unchecked.
     */
    private <T extends Component> T named(String name) throws Exception {
        return onEdt(() -> find(form.getComponents(), component -> name.equals(component.getName())));
    }

    private void click(String name) throws Exception {
        edt(((AbstractButton) named(name))::doClick);
    }

    /**
     * Clicks without waiting, for a button that opens a modal dialog.
     */
    private void later(String name) throws Exception {
        SwingUtilities.invokeLater(((AbstractButton) named(name))::doClick);
    }

    private void set(String name, String text) throws Exception {
        JTextField field = named(name);
        edt(() -> field.setText(text));
    }

    private void select(String name, int index) throws Exception {
        JComboBox<?> box = named(name);
        edt(() -> box.setSelectedIndex(index));
    }

    /**
     * Returns the first showing JDialog among all windows, or null when none is showing.
     */
    private static Window dialog() {
        return find(Window.getWindows(), window -> window instanceof JDialog && window.isShowing());
    }

    /**
     * Waits for a dialog with the button, types the input into its text field, clicks the button
     * and returns the dialog's first label.
     */
    private static String answer(String button, String input) throws Exception {
        // Polls until a showing dialog contains the requested button. The label is read after the
        // click through the dialog reference already held, so closing the dialog does not lose the
        // message.
        Predicate<Component> isButton = component -> component instanceof AbstractButton && button.equals(((AbstractButton) component).getText());
        Window dialog = waitFor(() -> dialog() != null && find(dialog().getComponents(), isButton) != null ? dialog() : null);
        return onEdt(() -> {
            if (input != null) {
                ((JTextField) find(dialog.getComponents(), JTextField.class::isInstance)).setText(input);
            }
            ((AbstractButton) find(dialog.getComponents(), isButton)).doClick();
            JLabel message = find(dialog.getComponents(), JLabel.class::isInstance);
            return message == null ? null : message.getText();
        });
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about 10 seconds, until the callable returns
     * non-null. Each check runs on the event thread.
     */
    private static <T> T waitFor(Callable<T> found) throws Exception {
        for (int i = 0; i < 100; i++) {
            T value = onEdt(found);
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    private static void edt(Runnable runnable) throws Exception {
        onEdt(Executors.callable(runnable));
    }

    /**
     * Runs the call directly when already on the event thread, because invokeAndWait cannot be
     * called from that thread. Otherwise get() rethrows any failure wrapped in an
     * ExecutionException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Depth-first search in component order that returns the first match, including nested
     * containers, or null when nothing matches.
     */
    private static <T> T find(Component[] components, Predicate<Component> test) {
        for (Component component : components) {
            T found = test.test(component) ? (T) component : component instanceof Container ? find(((Container) component).getComponents(), test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
