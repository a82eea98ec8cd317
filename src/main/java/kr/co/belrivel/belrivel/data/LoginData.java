/*
 * Holds the user's name, auto-login flag and delivery count, converting the raw strings it is
 * built from into typed values.
 */
package kr.co.belrivel.belrivel.data;

import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;

public class LoginData
{
    private String autoLoginFlag;
    private String realName      = null;
    private int deliveryCount;

    public LoginData(String strName, String strAutoLoginFlag, String strDeliveryCount)
    {
        setRealName(strName);
        setAutoLoginFlag(strAutoLoginFlag);
        setDeliveryCnt(strDeliveryCount);
    }

    public int getDeliveryCnt()
    {
        return deliveryCount;
    }

    public String getRealName()
    {
        return realName;
    }

    /**
     * Only the exact, case-sensitive "Y" counts as enabled; "y", "N" or an unset flag all give
     * false.
     */
    public boolean isAutoLogin()
    {
        boolean bIsAutoLogin = false;

        Logger.d(this, "isAutoLogin = " + autoLoginFlag);
        if (autoLoginFlag == null)
        {
            return bIsAutoLogin;
        }

        if (autoLoginFlag.equals("Y"))
        {
            bIsAutoLogin = true;
        }

        return bIsAutoLogin;
    }

    /**
     * A value that Util.isNull rejects leaves the previous flag in place, so a freshly built
     * instance keeps a null flag.
     */
    public void setAutoLoginFlag(String autoLoginFlag)
    {
        if (!Util.isNull(autoLoginFlag))
        {
            this.autoLoginFlag = autoLoginFlag;
        }
    }

    public void setDeliveryCnt(String deliveryCount)
    {
        // The count is reset first so that any value that is missing or fails to parse ends as 0.
        // For example, "12" gives 12, while "abc" or "1.5" throw inside parseInt and give 0.
        this.deliveryCount = 0;

        if (!Util.isNull(deliveryCount))
        {
            try
            {
                this.deliveryCount = Integer.parseInt(deliveryCount);
            }
            catch (Exception e)
            {
            }
        }
    }

    public void setRealName(String strRealName)
    {
        this.realName = strRealName;
    }

    @Override
    public String toString()
    {
        return "mAutoLoginFlag = " + autoLoginFlag + ", mRealName = " + realName + ", mDeliveryCnt = " + deliveryCount;
    }
}
