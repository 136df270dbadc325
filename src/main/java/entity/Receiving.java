/*
 * Stock movement whose quantity the stock card counts as incoming.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Receiving extends StockMovement {
}
