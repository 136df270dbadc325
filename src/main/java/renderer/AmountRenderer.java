package renderer;

/**
 * AmountFiveDecRenderer with two fraction digits.
 */
public class AmountRenderer extends AmountFiveDecRenderer {

    public AmountRenderer() {
        format.applyPattern("#,##0.00");
    }
}
