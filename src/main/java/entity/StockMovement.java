package entity;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A dated quantity of an item that comes in or goes out; the stock card lists these.
 */
@MappedSuperclass
public abstract class StockMovement extends ItemRow {

    private Double quantity;
    @Temporal(TemporalType.DATE)
    private Date date;
}
