package com.braradex.braradex.webtv.database.objects;

/**
 * Element type of a server answer whose callers read only the envelope (status_code, extra_data).
 */
public class ResetPasswordObject {
}
