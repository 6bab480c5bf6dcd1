package com.brivinex.eke.activity.view.fragment.UserAccount;

/**
 * 注册完成后的登录页：与登录页相同
 */
public class SignInFragment extends SignInOrUpFragment {
}
