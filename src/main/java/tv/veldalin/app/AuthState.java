/*
 * Modes and stages of the sign-in, sign-up and password-reset flows.
 */
package tv.veldalin.app;

public enum AuthState {
    None, To_SignIn, Waiting_SignIn, SignIn_Finished, To_SignUp, Waiting_SignUp, SignUp_Finished,
    To_RstPwd, Waiting_RstPwd, RstPwd_Finished
}
