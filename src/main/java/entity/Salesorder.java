/*
 * Stock movement whose quantity the stock card counts as outgoing.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Salesorder extends StockMovement {
}
