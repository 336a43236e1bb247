package com.pelvedex.fake.caller.sms;

/**
 * Samsung S3-style ringing screen that AlarmReceiver opens. It rings, shows the caller and answers
 * exactly as Htc does, on Htc's layout.
 */
public class Sam_s3 extends Htc
{
}
