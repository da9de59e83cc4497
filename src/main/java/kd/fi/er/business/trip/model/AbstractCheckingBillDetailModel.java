/*
 * Adds an account ID, a batch number and a sub-batch number to the shared order fields.
 * setParentordernum writes through to the inherited parent order number, so getParentOrderNum
 * reads back the value set by either spelling.
 */
package kd.fi.er.business.trip.model;

/**
 * 对账单明细模型的公共部分
 */
public abstract class AbstractCheckingBillDetailModel extends AbstractOrderModel {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int accountID;
    private String batchno;
    private String subBatchno;

    /**
     * 对账明细的订单号即父订单号
     */
    public void setParentordernum(String parentordernum) {
        setParentOrderNum(parentordernum);
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getSubBatchno() {
        return subBatchno;
    }

    public void setSubBatchno(String subBatchno) {
        this.subBatchno = subBatchno;
    }
}
