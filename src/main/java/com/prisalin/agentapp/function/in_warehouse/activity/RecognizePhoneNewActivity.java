package com.prisalin.agentapp.function.in_warehouse.activity;

/**
 * 待发送运单里修改手机号时的拍照识别，与入库的拍照识别是同一个界面
 */
public class RecognizePhoneNewActivity extends OcrActivity
{
}
