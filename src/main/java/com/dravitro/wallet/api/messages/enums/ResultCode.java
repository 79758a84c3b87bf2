/*
 * Maps numeric result codes 0 to 3 to named outcomes; fromCode checks each constant in order and
 * returns null for any other number.
 */
package com.dravitro.wallet.api.messages.enums;

public enum ResultCode {
        SUCCESSFUL(0),
        WRONG_REQUEST(1),
        GENERIC_ERROR(2),
        FAILED(3);


    final int code;
    ResultCode(int code) {
        this.code = code;
    }
    
    public static ResultCode fromCode(int code)
    {
    	for(ResultCode s : ResultCode.values())
    	{
    		if(s.code==code)
    			return s;
    	}
    	
    	return null;
    }
}
