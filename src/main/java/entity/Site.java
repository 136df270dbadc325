/*
 * Entity keyed only by its site code, which Itemsite rows refer to.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Site {

    @Id
    private String siteCode;
}
