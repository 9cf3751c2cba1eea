create table if not exists sys_dict(
    group_id varchar2(32),
    group_name varchar2(64),
    dict_id varchar2(32),
    dict_name varchar2(64),
    dict_value varchar2(256),
    dict_index number(10),
    remark varchar2(256)
);
create table if not exists menu_info(
    menu_id varchar2(32),
    menu_name varchar2(64)
);
create table if not exists nmac_login_log(
    login_id number,
    user_name varchar2(64),
    login_time date
);
