package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

/** Reply of register; only the envelope is read. */
public class RegisterBean extends OFBaseBean {
}
