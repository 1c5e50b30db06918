package com.dorvalin.ms.mobile.service;

import com.dorvalin.ms.mobile.model.SmsMessageLog;
import com.dorvalin.ms.mobile.util.Yun9Callback;

import java.util.List;

public interface SmsMessageService {

    /**
     * One page of the phone's authorisation SMS records, newest first: those from the provider
     * instId (null for every provider) that come after the record lastId (null for the first page).
     */
    void findMessageInstance(String phone, String instId, Long lastId,
                             Yun9Callback<List<SmsMessageLog>> callback);
}
