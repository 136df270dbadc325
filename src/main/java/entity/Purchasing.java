/*
 * Its own table of rows holding only ItemRow's id and item link.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Purchasing extends ItemRow {
}
