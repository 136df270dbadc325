/*
 * Stock movement that the stock card counts as outgoing.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Withdrawal extends StockMovement {
}
