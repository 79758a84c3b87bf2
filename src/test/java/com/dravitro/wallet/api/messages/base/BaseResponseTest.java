/*
 * Robolectric tests of how BaseResponse splits a reply frame into session type, session id,
 * result, payload and error details. Two consumers of parsed responses are also tested. Every
 * reply shares one fixed header and session, so only the part after them varies between cases.
 */
package com.dravitro.wallet.api.messages.base;

import com.google.gson.Gson;
import com.dravitro.wallet.api.ApiAsyncResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.ResultCode;
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;
import com.dravitro.wallet.api.v02.ResetPinCodeApiCall;
import com.dravitro.wallet.core.SessionCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseResponseTest {
    private static final String SESSION = "0123456789abcdef0123456789abcdef";

    private static BaseResponse reply(String rest) throws Exception {
        // Puts the fixed header and SESSION before rest, wraps the text in an ApiAsyncResponse and
        // parses it with BaseResponse.
        return new BaseResponse(new ApiAsyncResponse(true, 200, "02" + "2" + SESSION + "092" + rest, null), null);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theFrameGivesSessionResultAndPayload() throws Exception {
        // The payload is the Base64 form of a JSON object, and getField gives it back decoded.
        BaseResponse ok = reply("04" + base64("{\"checkUser\":{}}"));
        assertEquals(SessionCore.SessionType.SESSION_AUTH, ok.getSessionType());
        assertEquals(SESSION, ok.getSessionId());
        assertEquals(ResultCode.SUCCESSFUL, ok.getResultCode());
        assertEquals("{\"checkUser\":{}}", ok.getField());
        // A bare 0 after the header yields no payload.
        assertNull(reply("0").getField());
    }

    @Test
    public void anErrorCarriesItsCodeAndOnlyAFlag2MessageIsDecoded() throws Exception {
        // An error frame with code 00012, marker 2 and a Base64 message: the result, the code and
        // the message are all read.
        BaseResponse named = reply("30" + "00012" + "2" + base64("utente sconosciuto"));
        assertEquals(ResultCode.FAILED, named.getResultCode());
        assertEquals(ErrorCode.USER_UNKNOWN, named.getErrorCode());
        assertEquals("utente sconosciuto", named.getErrorMessage());
        // The same layout with marker 0 and raw text: code 00033 is still mapped, but the message
        // is left null.
        BaseResponse unnamed = reply("30" + "00033" + "0" + "not a message");
        assertEquals(ErrorCode.PINCODE_VALIDATION_FAILED, unnamed.getErrorCode());
        assertNull(unnamed.getErrorMessage());
        // An error body that is itself wrapped in Base64 still yields its code.
        assertEquals(ErrorCode.USER_UNKNOWN, reply("34" + base64("000122" + base64("x"))).getErrorCode());
    }

    @Test
    public void anEmptyReplyGivesTheCallsResponseType() throws Exception {
        ResetPinCodeApiCall call = new ResetPinCodeApiCall(null);
        // Parsing an empty reply still gives the call its own response class, carrying the frame's
        // session id.
        call.parseResponse(reply("0"));
        assertEquals(ResponseResetPinCode.class, call.getResponse().getClass());
        assertEquals(SESSION, call.getResponse().getSessionId());
    }

    @Test
    public void anEnrolledExternalCardKeepsItsType() {
        // Gson fills the response from JSON, and getCreditCardParsed must keep externalCardType 2.
        ResponseCardExternalServiceEnrollment enrolled = new Gson().fromJson("{\"externalCardType\":2,\"billingAddress\":{},\"mdesInfo\":{},"
                + "\"cardLayout\":{},\"contract\":\"c-1\",\"externalCardDataDetails\":{}}", ResponseCardExternalServiceEnrollment.class);
        assertEquals(2, enrolled.getCreditCardParsed().getExternalCardType());
    }
}
