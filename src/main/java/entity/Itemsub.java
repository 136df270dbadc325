package entity;

import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Itemsub {

    @Id
    private String itemSubCode;

    @Override
    public String toString() {
        return itemSubCode;
    }

    /**
     * Same code, same itemsub: a combo box still finds the one it lists after a rollback
     * has detached it and the items were read again.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Itemsub && Objects.equals(itemSubCode, ((Itemsub) object).itemSubCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(itemSubCode);
    }
}
