/*
 * Plain holder of five strings for a vehicle command (name, sent text, received text, type and
 * target), exposed both as public fields and through getters and setters.
 */
package com.lorrora.ido;

public class DataVehichleCommandgetset {
	
	public String cmd_name;
	public String cmd_send;
	public String cmd_receive;
	public String cmd_type;
	public void setCmd_type(String cmd_type) {
		this.cmd_type = cmd_type;
	}
	public String cmd_to;
	 /**
	  * Each setter here is handed the field's own current value, which is null in a new object, so
	  * a freshly built instance has all five fields null until the caller sets them.
	  */
	 public DataVehichleCommandgetset(){
		 setCmd_name (cmd_name);
		 setCmd_receive ( cmd_receive);
	     setCmd_send (cmd_send);
	     setCmd_to (cmd_to);
	     setCmd_type (cmd_type);
	   	    }
	public String getCmd_name() {
		return cmd_name;
	}
	public void setCmd_name(String cmd_name) {
		this.cmd_name = cmd_name;
	}
	public String getCmd_send() {
		return cmd_send;
	}
	public void setCmd_send(String cmd_send) {
		this.cmd_send = cmd_send;
	}
	public String getCmd_receive() {
		return cmd_receive;
	}
	public void setCmd_receive(String cmd_receive) {
		this.cmd_receive = cmd_receive;
	}
	public String getCmd_type() {
		return cmd_type;
	}
	
	public String getCmd_to() {
		return cmd_to;
	}
	public void setCmd_to(String cmd_to) {
		this.cmd_to = cmd_to;
	}

}
