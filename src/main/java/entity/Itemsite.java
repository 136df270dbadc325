/*
 * Links an item, through ItemRow's columns, to one Site by its site code.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Itemsite extends ItemRow {

    @ManyToOne
    @JoinColumn(name = "SiteCode")
    private Site siteCode;

    public void setSiteCode(Site siteCode) {
        this.siteCode = siteCode;
    }
}
