/*
 * Lays out an item's fields as label and field pairs in a four-column grid, each bound read-write
 * to a property of the panel's entity, so setting the entity refills them and typing writes back.
 * The group and brand choices are read from the entity manager once. A picture file chosen while
 * an entity is set is read into an Image that the caller fetches with getImage. The getters hand
 * the master form the components to enable by state.
 */
package panel;

import entity.Image;
import entity.Item;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * The fields of one item, bound to its properties, and the choice of a picture for a new item.
 */
public class ItemPanel extends JPanel {

    private static final String PICTURE = "Choose...";
    private final BindingGroup bindingGroup = new BindingGroup();
    private final JComboBox<Object> itemGroupCodeField;
    private final JButton pictureButton = new JButton(PICTURE);
    /**
     * Handed to the master as always editable; neither the item code field nor the group combo box
     * is among them.
     */
    private final Component[] editableAlways;
    private Item entity;
    private Image image;

    public ItemPanel(EntityManager entityManager) {
        super(new GridLayout(0, 4, 5, 5));
        JTextField itemCodeField = new JTextField();
        itemCodeField.setEditable(false);
        bind("Item Code", itemCodeField, "itemCode", "text");
        // Read once when the panel is built, so itemgroups added later do not appear until a new
        // panel is made.
        itemGroupCodeField = new JComboBox<>(entityManager.createQuery("SELECT g FROM Itemgroup g").getResultList().toArray());
        bind("Group", itemGroupCodeField, "itemGroupCode", "selectedItem");
        editableAlways = new Component[]{
            bind("Brand", new JComboBox<>(entityManager.createQuery("SELECT s FROM Itemsub s").getResultList().toArray()), "itemSubCode", "selectedItem"),
            bind("Description", new JTextField(), "itemSpecs", "text"),
            bind("Second Description", new JTextField(), "itemDesc", "text"),
            bind("Cost", new JTextField(), "cost", "text"),
            bind("Price", new JTextField(), "sellingPrice", "text"),
            bind("Color Charge", new JTextField(), "colorCharge", "text")};
        pictureButton.setName("pictureButton");
        pictureButton.addActionListener(evt -> choosePicture());
        add(new JLabel("Picture"));
        add(pictureButton);
        // Bound once every field exists; entity is still null then, so every field starts empty.
        bindingGroup.bind();
    }

    private JComponent bind(String label, JComponent field, String property, String fieldProperty) {
        field.setName(property);
        add(new JLabel(label));
        add(field);
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${entity." + property + "}"), field, BeanProperty.create(fieldProperty));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        return field;
    }

    private void choosePicture() {
        JFileChooser chooser = new JFileChooser();
        // A cancelled chooser keeps the earlier choice.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                Image picture = new Image();
                picture.setPicture(Files.readAllBytes(file.toPath()));
                // Set only after the read succeeds, so a failed read keeps the earlier picture.
                image = picture;
                pictureButton.setText(file.getName());
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "Cannot read " + file + ": " + ex.getMessage());
            }
        }
    }

    public Item getEntity() {
        return entity;
    }

    public void setEntity(Item entity) {
        Item oldEntity = this.entity;
        this.entity = entity;
        // A chosen picture never carries over to the next entity.
        image = null;
        pictureButton.setText(PICTURE);
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * The picture chosen for the entity, or null when none was chosen since it was set.
     */
    public Image getImage() {
        return image;
    }

    public JComboBox<Object> getItemGroupCodeField() {
        return itemGroupCodeField;
    }

    public Component getBaseEditableOnAdd() {
        return pictureButton;
    }

    public Component[] getBaseEditableAlways() {
        return editableAlways;
    }
}
