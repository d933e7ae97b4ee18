package com.braradex.braradex.webtv.vod.bigscreen.models;

/**
 * Body of the QR code login call (RetrofitHelper.BraradexApi.QR_CODE_API), which
 * BraradexRepository.qrCodeTokenPost hands on as it is; no caller reads a field of it.
 */
public class QrCodeResponse {
}
