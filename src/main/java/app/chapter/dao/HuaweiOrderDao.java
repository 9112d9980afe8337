/*
 * Declares Room access to an order table. It inserts orders, updates them whole or changes only
 * their state, and finds or deletes them by purchase info, by order id, by state, or by purchase
 * info together with signature. Room generates the implementation from these annotations, so each
 * :name in the SQL must match a parameter name of its method.
 */
package app.chapter.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import order.HuaweiOrderEntity;

@Dao
public interface HuaweiOrderDao {
    @Query("SELECT * FROM T_Order_Huawei")
    List<HuaweiOrderEntity> getAll();

    @Insert
    void insertAll(final HuaweiOrderEntity... roes);

    @Query("select * from   T_Order_Huawei     where purchaseinfo=:originData")
    List<HuaweiOrderEntity> findByPurchaseInfo(final String originData);

    /**
     * Returns the row id that SQLite assigned to the inserted order.
     */
    @Insert
    long insert(final HuaweiOrderEntity roe);

    @Query("delete from   T_Order_Huawei   where purchaseinfo=:purchaseinfo")
    int deleteByPurchaseInfo(final String purchaseinfo);

    /**
     * Returns the number of orders changed; 0 means no order had that id.
     */
    @Query("update  T_Order_Huawei set state=:state where orderid=:orderId")
    int updateStateByOrderId(final int state, final String orderId);

    @Query("update  T_Order_Huawei set state=:state where purchaseinfo=:originData")
    int updateStateByPurchaseInfo(final int state, final String originData);

    @Query("SELECT * FROM T_Order_Huawei where state=:state")
    List<HuaweiOrderEntity> findByState(final int state);

    @Query("SELECT * FROM T_Order_Huawei where orderid=:orderId")
    List<HuaweiOrderEntity> findByOrderId(final String orderId);

    @Query("delete from  T_Order_Huawei  where orderid=:orderId")
    int deleteByOrderId(final String orderId);

    /**
     * Finds the row by the entity's primary key and returns how many rows changed.
     */
    @Update
    int update(final HuaweiOrderEntity roe);

    /**
     * Changes only rows where both values match, so a row with the same purchase info but a
     * different signature keeps its state.
     */
    @Query("update  T_Order_Huawei set state=:state where purchaseinfo=:purchaseinfo and signature=:signature")
    int updateStateByPurchaseInfoAndSignature(final int state,final String purchaseinfo,final String  signature);

    @Query("select * from   T_Order_Huawei     where purchaseinfo=:originData and signature=:signature")
    List<HuaweiOrderEntity> findByPurchaseInfoAndSignature(final String originData,final String  signature);

    @Query("delete from   T_Order_Huawei   where purchaseinfo=:purchaseInfo  and signature=:signature ")
    int deleteByPurchaseInfoAndSignature(final String purchaseInfo,final String signature);
}
