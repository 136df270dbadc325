/*
 * A Swing master form for items shows a table bound to a JPA-loaded item list, and binds the
 * selected row read-write to an item panel, while BaseMaster hooks drive add, edit, save and
 * delete. performEdit records the current price, color charge and description, so canSave can
 * reject a duplicate description and beforeSave can open a price-update dialog when price or color
 * charge changed. For new items, customSave assigns a series item code and creates one Itemsite
 * per Site. performDelete only sets the status to 'I', and customDelete can move dependent records
 * onto a replacement item picked in a dialog. Filtering reloads the list by status and by the
 * first word of the filter text, and Print Labels expands each item's print count into report rows
 * before clearing the counts.
 */
package form.master;

import common.ReportLoader;

import converter.MasterStatusConverter;

import editor.IntegerEditor;

import entity.Image;
import entity.Item;
import entity.Itemitem;
import entity.Itemprice;
import entity.Itemsite;
import entity.Itemsupplier;
import entity.Itemunit;
import entity.Purchasing;
import entity.Receiving;
import entity.Salesorder;
import entity.Site;
import entity.Transfer;
import entity.Unitofmeasure;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Objects;

import javax.persistence.Query;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import lookup.BaseDialog;
import lookup.ItemDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

import panel.UpdatePricePanel;

import renderer.AmountRenderer;

/**
 * The table, panel and buttons are created in initComponents and handed to BaseMaster, which calls
 * the protected hooks below at each stage of the add, edit, save and delete cycle.
 */
public class ItemMaster extends BaseMaster {

    /**
     * Returning true means performDelete's guard always passes, so the confirmation dialog appears
     * whenever a row is selected.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }
    /**
     * Selling price recorded by performEdit; beforeSave compares it with Objects.equals, so a
     * price that stays null counts as unchanged.
     */
    private Double oldPrice;
    /**
     * Color charge recorded by performEdit and compared the same null-tolerant way as oldPrice.
     */
    private Double oldColorCharge;
    /**
     * Starts empty and is reset to empty by performAdd, so any non-null description on a new item
     * is checked; performEdit sets it to the item's current description, which may be null.
     */
    private String oldDesc = "";

    /**
     * Runs a database lookup only when the description differs from oldDesc. For example, editing
     * an item whose description stays "Bolt 10mm" skips the query, while changing it to a text
     * another item already has returns false and shows the message.
     */
    @Override
    protected boolean canSave() {
        Item item = (Item) fetchEntityFromList();
        // oldDesc is the description captured by performEdit, or an empty string for a new item.
        // A description equal to it skips the check, and so does a null description.
        if (item.getItemSpecs() != null && !item.getItemSpecs().equals(oldDesc)) {
            // Exact match on itemSpecs; only whether any row comes back matters, not which item it
            // is.
            Query query = entityManager.createQuery("SELECT i FROM Item i WHERE i.itemSpecs =:itemSpecs ");
            query.setParameter("itemSpecs", item.getItemSpecs());
            if (query.getResultList().size() > 0) {
                JOptionPane.showMessageDialog(null, "Item Description already exist!");
                return false;
            }
        }
        return true;
    }

    /**
     * In EDIT state, when price or color charge differ from the values recorded by performEdit,
     * this opens UpdatePricePanel with one flag per changed value. Example: price 100 to 120 with
     * the color charge unchanged passes flags true, false.
     */
    @Override
    protected void beforeSave() {
        Item item = (Item) fetchEntityFromList();
        if (formState == BaseForm.FormState.EDIT) {
            if (!Objects.equals(item.getSellingPrice(), oldPrice) || !Objects.equals(item.getColorCharge(), oldColorCharge)) {
                BaseDialog dialog = new BaseDialog(null, true);
                UpdatePricePanel pricePanel = new UpdatePricePanel(item, !Objects.equals(item.getSellingPrice(), oldPrice), !Objects.equals(item.getColorCharge(), oldColorCharge), null, entityManager, dialog);
                dialog.setLocationRelativeTo(null);
                dialog.setTitle("Customer Bank Account");
                dialog.add(pricePanel);
                dialog.pack();

                // The dialog was built with modal set to true, so this call blocks until it closes
                // and the save continues afterward.
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Only new items get work here; an edited item keeps its code and site rows.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Item item = (Item) fetchEntityFromList();
            // The code comes from the series of the item's group, so the group and its series code
            // must be set before saving a new item.
            item.setItemCode(generateSeries(item.getItemGroupCode().getSeriesCode().getSeriesCode()));
            Image image = itemPanel.getImage();
            if (image != null) {
                // merge returns the managed copy, so the item code is set on that instance and not
                // on the panel's object.
                image = entityManager.merge(image);
                image.setItemCode(item.getItemCode());
            }

            // Every Site that exists at save time gets one Itemsite row for the new item.
            List<Site> siteList = entityManager.createQuery("SELECT s FROM Site s").getResultList();
            for (Site site : siteList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(item);
                itemsite.setSiteCode(site);
                entityManager.persist(itemsite);
            }
        }
    }

    /**
     * Creation is left to the base class; this resets the description baseline and defaults the
     * buy unit to the Unitofmeasure whose key is "PCS" (find gives null if no such row exists).
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Item item = (Item) super.performAdd(evt);
        oldDesc = "";
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));
        return item;
    }

    /**
     * Deletion here is a status change: the managed item is marked 'I' in its own transaction and
     * committed, and the row itself is not removed from the database.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();
        // Nothing is selected, so there is no entity to mark.
        if (item == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (canDelete()) {
            int ret = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Any answer other than Yes leaves the item unchanged.
            if (ret == JOptionPane.YES_OPTION) {
                entityManager.getTransaction().begin();
                item.setStatus('I');
                entityManager.getTransaction().commit();
            }
        }
    }

    /**
     * The status combo's display text is converted back to a code. 'I' selects the inactive-item
     * query, and any other code selects the query for status 'A'.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        if (new MasterStatusConverter().convertReverse(statusFilter.getSelectedItem().toString()).equals('I')) {
            itemQuery = entityManager.createQuery("SELECT i FROM Item i WHERE (i.itemGroupCode.itemGroupCode LIKE :filter OR i.itemCode LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemDesc LIKE :filter OR i.itemSubCode.itemSubCode LIKE :filter) AND i.status = 'I' ORDER BY i.itemSpecs");
        } else {
            itemQuery = entityManager.createQuery("SELECT i FROM Item i WHERE (i.itemGroupCode.itemGroupCode LIKE :filter OR i.itemCode LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemDesc LIKE :filter OR i.itemSubCode.itemSubCode LIKE :filter) AND i.status = 'A' ORDER BY i.itemSpecs");
        }
        // Only the first space-separated word is used, wrapped in wildcards: "bolt 10mm" becomes
        // "%bolt%", and an empty field becomes "%%".
        itemQuery.setParameter("filter", "%" + filterField.getText().split(" ")[0] + "%");

        // itemList is the observable list behind the table binding, so clearing and refilling it
        // in place updates the table before the base filter step runs.
        itemList.clear();
        itemList.addAll(itemQuery.getResultList());
        super.filt(evt);
    }
    /**
     * Holds a new item code set by the change-code button until afterSave uses it and clears it.
     */
    private String replace;

    /**
     * The code change was a bulk UPDATE that bypasses the persistence context. The selected list
     * entry is therefore replaced with a fresh find under the new code, and the view row is
     * converted to a model index because the table sorter may reorder rows.
     */
    @Override
    protected void afterSave() {
        if (replace != null) {
            itemList.set(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()),
                    entityManager.find(Item.class, replace));
            replace = null;
            refreshRow();
        }
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        Item item = (Item) fetchEntityFromList();
        oldPrice = item.getSellingPrice();
        oldColorCharge = item.getColorCharge();
        oldDesc = item.getItemSpecs();
        // Discards a code change left over from an earlier edit, so afterSave only acts on a
        // change made during this edit.
        replace = null;
    }

    /**
     * If any of the nine dependent lists is non-empty, this asks for a replacement item and
     * repoints every dependent record to it. If nothing depends on the item, no dialog is shown.
     */
    @Override
    protected void customDelete() {
        Item item = (Item) fetchEntityFromList();
        if (item.getItemitemList().size() > 0
                || item.getItempriceList().size() > 0
                || item.getItemsupplierList().size() > 0
                || item.getItemunitList().size() > 0
                || item.getPurchasingList().size() > 0
                || item.getReceivingList().size() > 0
                || item.getSalesorderList().size() > 0
                || item.getWithdrawalList().size() > 0
                || item.getTransferList().size() > 0) {
            // Let the user pick a replacement item to take over the references
            ItemDialog dialog = new ItemDialog(null, " AND main.ItemCode <> '" + String.valueOf(item.getItemCode()).replace("'", "''") + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            // A null key means the dialog was closed without a choice, so no record is reassigned.
            if (dialog.getPrimaryKey() != null) {
                Item newItem = entityManager.find(Item.class, dialog.getPrimaryKey());
                // Each loop merges a dependent record and sets its item on the managed copy it
                // returns; for Itemitem, only the item1 side is moved. The deleted item's own
                // lists are not modified.
                for (int i = 0; i < item.getItemitemList().size(); i++) {

                    Itemitem itemitem = entityManager.merge(item.getItemitemList().get(i));
                    itemitem.setItem1(newItem);

                }

                // Same merge-and-repoint pattern, here for price rows.
                for (int i = 0; i < item.getItempriceList().size(); i++) {

                    Itemprice itemprice = entityManager.merge(item.getItempriceList().get(i));
                    itemprice.setItemCode(newItem);

                }

                for (int i = 0; i < item.getItemsupplierList().size(); i++) {

                    Itemsupplier itemsupplier = entityManager.merge(item.getItemsupplierList().get(i));
                    itemsupplier.setItemCode(newItem);

                }

                for (int i = 0; i < item.getItemunitList().size(); i++) {

                    Itemunit itemunit = entityManager.merge(item.getItemunitList().get(i));
                    itemunit.setItemCode(newItem);

                }

                // Transaction records (purchasing, receiving, sales orders, withdrawals,
                // transfers) are moved the same way, so their history follows the replacement
                // item.
                for (int i = 0; i < item.getPurchasingList().size(); i++) {

                    Purchasing purchasing = entityManager.merge(item.getPurchasingList().get(i));
                    purchasing.setItemCode(newItem);

                }

                for (int i = 0; i < item.getReceivingList().size(); i++) {

                    Receiving receiving = entityManager.merge(item.getReceivingList().get(i));
                    receiving.setItemCode(newItem);

                }

                for (int i = 0; i < item.getSalesorderList().size(); i++) {

                    Salesorder salesorder = entityManager.merge(item.getSalesorderList().get(i));
                    salesorder.setItemCode(newItem);

                }

                for (int i = 0; i < item.getWithdrawalList().size(); i++) {

                    Withdrawal withdrawal = entityManager.merge(item.getWithdrawalList().get(i));
                    withdrawal.setItemCode(newItem);

                }

                for (int i = 0; i < item.getTransferList().size(); i++) {

                    Transfer transfer = entityManager.merge(item.getTransferList().get(i));
                    transfer.setItemCode(newItem);

                }
            }
        }

    }

    /**
     * Creates new form ItemMaster
     */
    public ItemMaster() {
        // initComponents must run first because it creates every widget and the entity manager
        // registered with the base class below.
        initComponents();

        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Panel fields in the first set are editable only while adding, and the others in both add
        // and edit.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        addBaseEditableAlways(itemPanel.getItemGroupCodeField());
        addBaseEditableAlways(changeItemCodeButton);
        // Both buttons stay wired to their handlers but are hidden from the user.
        changeItemCodeButton.setVisible(false);

        viewStockCardButton.setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time no entity manager exists. At run time, each new form creates its own
        // factory and manager from the unit "PU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemCode, i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        // Wrapping the results as an observable list lets the table binding see later clear and
        // addAll calls.
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        itemTable = new javax.swing.JTable();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        itemPanel = new panel.ItemPanel(entityManager);
        viewStockCardButton = new javax.swing.JButton();
        changeItemCodeButton = new javax.swing.JButton();
        statusFilter = new javax.swing.JComboBox<>();
        filterButton = new javax.swing.JButton();
        printLabelsWithPriceButton = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1368, 651));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N

        // READ strategy: the table shows the list and never writes back through this binding.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(entity.Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSubCode}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(entity.Itemsub.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cost}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Print is the only column not marked non-editable; a value typed there becomes the item's
        // printCount, which the label printout reads.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${printCount}"));
        columnBinding.setColumnName("Print");
        columnBinding.setColumnClass(Integer.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Indexes follow the binding order: 2 is Brand, 4 Cost, 5 Price, 6 Print.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            itemTable.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
            itemTable.getColumnModel().getColumn(6).setCellEditor(new IntegerEditor("#"));
        }

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N
        filterField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                filterFieldKeyReleased(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        // READ_WRITE keeps the panel's entity equal to the selected row; with no selection the
        // panel gets null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        changeItemCodeButton.setMnemonic('V');
        changeItemCodeButton.setText("Change Item Code");
        changeItemCodeButton.setName("changeItemCodeButton"); // NOI18N
        changeItemCodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeItemCodeButtonActionPerformed(evt);
            }
        });

        // The combo model comes from MasterStatusConverter, and performFilter uses the same
        // converter to turn the selected text back into a status code.
        statusFilter.setModel(new MasterStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        printLabelsWithPriceButton.setMnemonic('1');
        printLabelsWithPriceButton.setText("Print Labels");
        printLabelsWithPriceButton.setName("printLabelsWithPriceButton"); // NOI18N
        printLabelsWithPriceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printLabelsWithPriceButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1350, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changeItemCodeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printLabelsWithPriceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 979, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(changeItemCodeButton)
                        .addComponent(printLabelsWithPriceButton))
                    .addComponent(viewStockCardButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(addButton))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {changeItemCodeButton, viewStockCardButton});

        // Bindings become active only now, after every component they reference exists.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does nothing for an item without a code, such as one not yet saved.
     */
    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewStockCardButtonActionPerformed
        Item item = (Item) fetchEntityFromList();
        if (item.getItemCode() != null) {
            StockCardDialog dialog = new StockCardDialog(null, null, item.getItemCode(), null, entityManager);

            Point location = viewStockCardButton.getLocationOnScreen();
            // Places the dialog 5 pixels above the button. With the button at y 600 and a dialog
            // 300 high, the dialog top lands at y 295.
            location.move(location.x, location.y - (dialog.getHeight() + 5));
            dialog.setLocation(location);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_viewStockCardButtonActionPerformed

    /**
     * Renames the selected item's key with a bulk update and leaves the list refresh to afterSave
     * through the replace field.
     */
    private void changeItemCodeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeItemCodeButtonActionPerformed
        String newItemCode = JOptionPane.showInputDialog("Enter Item Code");
        // null means the input was cancelled; the find rejects a code that already belongs to an
        // item.
        if (newItemCode != null && entityManager.find(Item.class, newItemCode) == null) {
            Item item = (Item) fetchEntityFromList();
            Query query = entityManager.createQuery("UPDATE Item i SET i.itemCode = :or WHERE i.itemCode = :old");
            query.setParameter("or", newItemCode);
            query.setParameter("old", item.getItemCode());
            query.executeUpdate();
            replace = newItemCode;
        } else if (newItemCode != null) {
            JOptionPane.showMessageDialog(this, "That OR # already exists.");
        }
    }//GEN-LAST:event_changeItemCodeButtonActionPerformed

    /**
     * Key releases in the filter field trigger nothing here.
     */
    private void filterFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_filterFieldKeyReleased
    }//GEN-LAST:event_filterFieldKeyReleased

    /**
     * Each item contributes as many identical rows as its print count. A count of 3 gives three
     * rows, and a null count or 0 gives none.
     */
    private void printLabelsWithPriceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printLabelsWithPriceButtonActionPerformed
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("Item Code");
        model.addColumn("Description");
        model.addColumn("Price");
        for (Item item : itemList) {
            if (item.getPrintCount() != null) {
                System.out.println(item.getPrintCount());
                for (int i = 0; i < item.getPrintCount(); i++) {
                    model.addRow(new Object[]{
                        item.getItemCode(),
                        item.getItemSpecs(),
                        item.getSellingPrice()
                    });
                }
            }

        }
        try {
            ReportLoader.loadReport("Label1", model);
            // Reached only if loadReport did not throw. Only the print counts are then cleared so
            // the next label batch starts from empty counts.
            for (Item item : itemList) {
                item.setPrintCount(null);
            }
        } catch (JRException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Labels could not be printed: " + ex.getMessage());
        }
    }//GEN-LAST:event_printLabelsWithPriceButtonActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton changeItemCodeButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    /**
     * Shared with the item panel and the lookup dialogs opened from this form, so their changes go
     * through the same persistence context.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    /**
     * Observable list bound to the table; performFilter refills it in place.
     */
    private java.util.List<entity.Item> itemList;
    private panel.ItemPanel itemPanel;
    /**
     * Replaced by performFilter with a status-specific query each time filtering runs.
     */
    private javax.persistence.Query itemQuery;
    private javax.swing.JTable itemTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton printLabelsWithPriceButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JComboBox statusFilter;
    private javax.swing.JButton viewStockCardButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
