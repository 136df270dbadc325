/*
 * Runs a master window's record cycle over an entity manager: add, edit and delete open a
 * transaction, save commits it and cancel rolls it back. Buttons and fields handed over through
 * the setters fall into three groups, and each group's enabled state follows the form state. The
 * selected table row, mapped to an index in the shared list, names the entity each action works
 * on. Subclasses join in through the hooks called during save and delete.
 */
package form.master;

import entity.Series;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Add, edit, save, cancel, delete and filter for a table of entities and the panel bound to its
 * selected row. Subclasses hand over their components and refine the steps through the hooks.
 */
public class BaseMaster extends BaseForm {

    /**
     * Each view row is turned into a model row, which must be the same index in list.
     */
    private JTable table;
    private List list;
    /**
     * Needs a no-argument constructor that newInstance can call for each added record.
     */
    private Class<?> baseClass;
    private EntityManager entityManager;
    private final List<Component> browsing = new ArrayList<>();
    private final List<Component> editable = new ArrayList<>();
    private final List<Component> editableOnAdd = new ArrayList<>();

    /**
     * Enter in the field runs the filter, and the current state is applied at once so the new
     * field matches the rest.
     */
    public void setBaseFilterField(JTextField filterField) {
        filterField.addActionListener(this::performFilter);
        browsing.add(filterField);
        setFormState(formState);
    }

    public void setBaseFilterButton(AbstractButton filterButton) {
        register(browsing, filterButton, this::performFilter);
    }

    public void setBaseTable(JTable table) {
        this.table = table;
    }

    public void setBaseList(List list) {
        this.list = list;
    }

    public void setBaseClass(Class<?> baseClass) {
        this.baseClass = baseClass;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
        // A query in a transaction would otherwise first write the edit being saved.
        entityManager.setFlushMode(FlushModeType.COMMIT);
    }

    public void setBaseAddButton(AbstractButton addButton) {
        register(browsing, addButton, this::performAdd);
    }

    public void setBaseEditButton(AbstractButton editButton) {
        register(browsing, editButton, this::performEdit);
    }

    public void setBaseDeleteButton(AbstractButton deleteButton) {
        register(browsing, deleteButton, this::performDelete);
    }

    public void setBaseSaveButton(AbstractButton saveButton) {
        register(editable, saveButton, this::performSave);
    }

    public void setBaseCancelButton(AbstractButton cancelButton) {
        register(editable, cancelButton, this::performCancel);
    }

    public void addBaseEditableOnAdd(Component... components) {
        editableOnAdd.addAll(Arrays.asList(components));
        setFormState(formState);
    }

    public void addBaseEditableAlways(Component... components) {
        editable.addAll(Arrays.asList(components));
        setFormState(formState);
    }

    private void register(List<Component> group, AbstractButton button, ActionListener listener) {
        button.addActionListener(listener);
        group.add(button);
        setFormState(formState);
    }

    private void setFormState(FormState state) {
        formState = state;
        // editableOnAdd is applied last, so its components stay off in EDIT even while save and
        // cancel are on.
        browsing.forEach(component -> component.setEnabled(state == FormState.BROWSE));
        editable.forEach(component -> component.setEnabled(state != FormState.BROWSE));
        editableOnAdd.forEach(component -> component.setEnabled(state == FormState.ADD));
    }

    protected Object performAdd(ActionEvent evt) {
        // The transaction opens before the entity exists and stays open until save commits or
        // cancel rolls back.
        entityManager.getTransaction().begin();
        Object entity;
        try {
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        list.add(entity);
        // The new entity is the list's last, for example model row 9 of 10, but sorting can place
        // it elsewhere in the view; hence the conversion.
        int row = table.convertRowIndexToView(list.size() - 1);
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
        setFormState(FormState.ADD);
        return entity;
    }

    protected void performEdit(ActionEvent evt) {
        if (fetchEntityFromList() != null) {
            entityManager.getTransaction().begin();
            setFormState(FormState.EDIT);
        }
    }

    private void performSave(ActionEvent evt) {
        // A veto returns before any step, so the form keeps its state and the transaction stays
        // open for another save or a cancel.
        if (!canSave()) {
            return;
        }
        beforeSave();
        customSave();
        // Only the ADD case persists; in EDIT the selected entity is committed as it stands.
        if (formState == FormState.ADD) {
            entityManager.persist(fetchEntityFromList());
        }
        entityManager.getTransaction().commit();
        // afterSave runs only after a successful commit, with the form back in BROWSE. If commit
        // throws, the form stays in ADD or EDIT for cancel to reset.
        setFormState(FormState.BROWSE);
        afterSave();
    }

    private void performCancel(ActionEvent evt) {
        // The rollback detaches every entity, so the list is read again. A failed commit has
        // already rolled back.
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
        setFormState(FormState.BROWSE);
        performFilter(evt);
    }

    protected void performDelete(ActionEvent evt) {
        Object entity = fetchEntityFromList();
        if (entity != null && canDelete() && JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                "Delete Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            entityManager.getTransaction().begin();
            // customDelete runs inside the same transaction and before remove, so its changes
            // commit together with the removal.
            customDelete();
            entityManager.remove(entity);
            entityManager.getTransaction().commit();
            // Taken from the list only after the commit succeeds, so a failed delete keeps its
            // row.
            list.remove(entity);
        }
    }

    protected void performFilter(ActionEvent evt) {
        filt(evt);
    }

    /**
     * Called once the list is filled again: selects the first row.
     */
    protected void filt(ActionEvent evt) {
        // On an empty table no row gets selected, so fetchEntityFromList returns null and edit and
        // delete do nothing.
        if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    protected boolean canDelete() {
        return true;
    }

    protected boolean canSave() {
        return true;
    }

    protected void beforeSave() {
    }

    protected void customSave() {
    }

    protected void afterSave() {
    }

    protected void customDelete() {
    }

    /**
     * The entity of the selected row, or null when no row is selected.
     */
    protected Object fetchEntityFromList() {
        int row = table.getSelectedRow();
        return row < 0 ? null : list.get(table.convertRowIndexToModel(row));
    }

    /**
     * Selects the selected row again, so the panel bound to it shows the entity now at its place.
     */
    protected void refreshRow() {
        // Needs a selected row. Clearing first makes the selection listeners fire, which
        // reselecting the same row alone would not do.
        int row = table.getSelectedRow();
        table.clearSelection();
        table.setRowSelectionInterval(row, row);
    }

    /**
     * Takes the next number of the series: ITM gives ITM00001, then ITM00002.
     */
    protected String generateSeries(String code) {
        // find returns the managed series, so the raised lastNo is written by the transaction's
        // next commit. Called during a save, the number and the record commit together.
        Series series = entityManager.find(Series.class, code);
        series.setLastNo(series.getLastNo() + 1);
        // %05d pads to at least five digits: lastNo 41 becomes 42 and code ITM gives ITM00042,
        // while 100000 gives ITM100000.
        return code + String.format("%05d", series.getLastNo());
    }
}
