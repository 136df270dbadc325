package entity;

import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Itemgroup {

    @Id
    private String itemGroupCode;
    private String itemGroupDesc;
    @ManyToOne
    @JoinColumn(name = "SeriesCode")
    private Series seriesCode;

    public Series getSeriesCode() {
        return seriesCode;
    }

    @Override
    public String toString() {
        return itemGroupDesc;
    }

    /**
     * Same code, same itemgroup: a combo box still finds the one it lists after a rollback
     * has detached it and the items were read again.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Itemgroup && Objects.equals(itemGroupCode, ((Itemgroup) object).itemGroupCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(itemGroupCode);
    }
}
