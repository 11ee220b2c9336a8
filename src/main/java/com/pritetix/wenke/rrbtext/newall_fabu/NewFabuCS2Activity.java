/*
 * The same form as the personal one; only executeOrg differs, returning the logged-in user's
 * organization name instead.
 */
package com.pritetix.wenke.rrbtext.newall_fabu;

/**
 * 发布慈善公益(认证的机构): 与个人版相同, 执行机构为认证的机构名称.
 */
public class NewFabuCS2Activity extends NewFabuCS1Activity {

    @Override
    protected String executeOrg() {
        return app.getUser_2() == null ? "" : app.getUser_2().getOrgName();
    }
}
