/*
 * Callback that receives the recUid of the car tapped in a SecondHandCarAdapter row.
 */
package com.tordalia.app.adapter;

public interface OnCarClickListener {

	void onClick(String uid);  

}
