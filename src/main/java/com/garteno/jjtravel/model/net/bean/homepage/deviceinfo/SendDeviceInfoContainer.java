package com.garteno.jjtravel.model.net.bean.homepage.deviceinfo;

import com.garteno.jjtravel.model.net.bean.BaseContainer;

/**
 * 功能描述：发送设备信息返回报文
 */
public class SendDeviceInfoContainer extends BaseContainer {
}
