#!/bin/bash
# Sample databases for the plug-in's 连接 group: starts Debian's PostgreSQL and MariaDB on localhost
# and loads the sample schema (idempotent). User, password and database: dralato.
#   PostgreSQL: jdbc:postgresql://localhost:5432/dralato   (tables in the schema "DRALATO")
#   MariaDB:    jdbc:mysql://localhost:3306/dralato
set -euo pipefail
H=$(cd "$(dirname "$0")" && pwd)

v=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$v" main start >/dev/null 2>&1 || true
until pg_isready -h localhost -q; do sleep 1; done
su postgres -c "psql -q -v ON_ERROR_STOP=1 -f '$H/postgres-setup.sql'" >/dev/null
PGPASSWORD=dralato psql -h localhost -U dralato -d dralato -q -v ON_ERROR_STOP=1 -f "$H/postgres.sql" >/dev/null

if ! mysqladmin ping --silent >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for i in $(seq 60); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -u root < "$H/mysql.sql"
echo "sample databases ready"
