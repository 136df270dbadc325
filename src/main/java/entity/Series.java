/*
 * Numbering series keyed by code; lastNo is the last number handed out, raised by one each time
 * BaseMaster.generateSeries draws from it.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Series {

    @Id
    private String seriesCode;
    private Integer lastNo;

    public String getSeriesCode() {
        return seriesCode;
    }

    public Integer getLastNo() {
        return lastNo;
    }

    public void setLastNo(Integer lastNo) {
        this.lastNo = lastNo;
    }
}
