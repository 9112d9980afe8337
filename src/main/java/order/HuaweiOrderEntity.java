package order;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A Huawei in-app purchase kept until it is confirmed, stored in T_Order_Huawei.
 */
@Entity(tableName = "T_Order_Huawei")
public class HuaweiOrderEntity {
    /**
     * Row id. An id of 0 lets the database assign the next one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "orderid")
    public String orderId;

    /**
     * The purchase data as returned by the store.
     */
    @ColumnInfo(name = "purchaseinfo")
    public String purchaseInfo;

    @ColumnInfo(name = "signature")
    public String signature;

    @ColumnInfo(name = "state")
    public int state;
}
