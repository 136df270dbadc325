package form;

import javax.swing.JFrame;

/**
 * A window that is browsing its records, or adding or editing one.
 */
public class BaseForm extends JFrame {

    public enum FormState {
        BROWSE, ADD, EDIT
    }

    protected FormState formState = FormState.BROWSE;
}
