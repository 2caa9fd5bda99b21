package com.torsatro.fitzer.bean.db;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The accounts table. DBManager creates it; nothing reads or writes it yet, so it holds only the
 * id column.
 */
@Table(name = "t_account_info")
public class AccountInfo extends EntityBaseToAutoIncrement {
}
