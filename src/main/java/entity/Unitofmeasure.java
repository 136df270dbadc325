/*
 * Entity keyed by a unit code; an item's buyUnit points at one.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Unitofmeasure {

    @Id
    private String unitCode;
}
