package com.prisalin.agentapp.function.delivery.fragment;

/**
 * 描述：旧页面沿用的懒加载基类名，同 LazyLoadFragment：
 * 页面对用户可见并且 onActivityCreated 之后才调用 onLazyLoad 加载数据
 */
public abstract class BaseLazyFragment extends LazyLoadFragment {
}
