package com.brivinex.eke.activity.view.widget.onemulti.model;

import com.qiakr.lib.manager.model.vo.OneMultiEvent;

/**
 * 页面交给控制器的请求：actionEnum 与参数由控制器发出，bundle 随答复回到 getData()
 */
public class BaseEventMessage extends OneMultiEvent {
}
