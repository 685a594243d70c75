package me.elrania.app.vpn.beans.vpn;

parcelable SingleIpBean;
