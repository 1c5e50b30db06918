/*
 * Fetches one page of SMS records by posting to sms/findMessageInstance, with the page size taken
 * from SmsMessageLogActivity.PAGE_SIZE.
 */
package com.dorvalin.ms.mobile.service.impl;

import com.dorvalin.ms.mobile.SmsMessageLogActivity;
import com.dorvalin.ms.mobile.model.SmsMessageLog;
import com.dorvalin.ms.mobile.service.SmsMessageService;
import com.dorvalin.ms.mobile.util.Yun9Callback;

import java.util.List;

public class SmsMessageServiceImpl extends HttpService implements SmsMessageService {

    @Override
    public void findMessageInstance(String phone, String instId, Long lastId,
                                    Yun9Callback<List<SmsMessageLog>> callback) {
        // post drops a null instId or lastId from the form; that is how every provider, or the
        // first page, is asked for.
        post("sms/findMessageInstance", callback, "phone", phone, "instId", instId,
                "lastId", lastId, "size", SmsMessageLogActivity.PAGE_SIZE);
    }
}
