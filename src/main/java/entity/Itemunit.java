/*
 * Adds no columns to ItemRow's generated id and item link.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Itemunit extends ItemRow {
}
